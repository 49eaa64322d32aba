// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served by any registry here): the error an ad callback reports.
package com.qq.e.comm.util;

public class AdError {
}
