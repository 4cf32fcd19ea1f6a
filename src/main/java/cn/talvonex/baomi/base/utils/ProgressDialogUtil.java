/*
 * Declares no fields or methods; it only names a class.
 */
package cn.talvonex.baomi.base.utils;

public class ProgressDialogUtil
{
}
