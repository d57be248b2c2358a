// Stand-in for the ZXing scanner library (com.uuzuche.lib_zxing): the extra that carries the scanned text.
package com.uuzuche.lib_zxing.activity;

public class CodeUtils {
    public static final String RESULT_STRING = "result_string";
}
