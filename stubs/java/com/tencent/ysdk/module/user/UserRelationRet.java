/*
 * Stand-in for the app store's sign-in and billing SDK (com.tencent.ysdk): a relation query result.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
