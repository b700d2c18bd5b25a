// Stand-in for the QQ SDK error, written for this project: the code names the type only.
package com.tencent.tauth;

public class UiError {
}
