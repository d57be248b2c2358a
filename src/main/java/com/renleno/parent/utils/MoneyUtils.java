package com.renleno.parent.utils;

import android.widget.TextView;

import java.text.NumberFormat;

/**
 * 金额操作相关工具.
 */
public class MoneyUtils {

    private MoneyUtils() {
    }

    /**
     * 格式化价格为 1,008.02的形式.
     *
     * @param price 价格
     * @return 格式化后的字符串.
     */
    public static String formatPrice(double price) {
        return formatPrice(price, false);
    }

    /**
     * 格式化价格为 ￥1,008.02的形式.
     *
     * @param price           价格
     * @param appendUnitAhead 是否在形式化后的字符串前面添加 ￥
     * @return 格式化后的字符串.
     */
    public static String formatPrice(double price, boolean appendUnitAhead) {
        return formatPrice(price, appendUnitAhead, 2);
    }

    /**
     * 格式化价格为 ￥1,008.02的形式.
     *
     * @param price            价格
     * @param appendUnitAhead  是否在形式化后的字符串前面添加 ￥
     * @param maxFractionDigit 格式化价格的精度，如 1008.02 ，精度为3下将格式化为 1,008.020
     * @return 格式化后的字符串.
     */
    public static String formatPrice(double price, boolean appendUnitAhead, int maxFractionDigit) {
        // Separators follow the default locale, so the output varies by device locale.
        NumberFormat ddf1 = NumberFormat.getNumberInstance();
        ddf1.setMaximumFractionDigits(maxFractionDigit);
        // With both minimum and maximum set, decimals are always padded or rounded to that count.
        // For example, 1008.5 with 2 digits gives "1,008.50". NumberFormat rounds half-even, so
        // 0.125 gives "0.12".
        ddf1.setMinimumFractionDigits(maxFractionDigit);
        String s = ddf1.format(price);
        if (appendUnitAhead) {
            // The symbol is prefixed after formatting, so a negative price reads "￥-5.00".
            s = "￥" + s;
        }
        return s;
    }

    /**
     * @param price           价格,该价格将被格式化，如 ￥1,008.02
     * @param tv              需要填充经过格式化金额文本的textview
     * @param appendUnitAhead 是否在形式化后的字符串前面添加 ￥
     */
    public static void fillPrice(double price, TextView tv, boolean appendUnitAhead) {
        tv.setText(MoneyUtils.formatPrice(price, appendUnitAhead));
    }

    /**
     * 填充经过格式化金额文本到指定的TextView.
     *
     * @param price 金额,该价格将被格式化，如 ￥1,008.02
     * @param tv    需要填充经过格式化金额文本的textview
     */
    public static void fillPrice(double price, TextView tv) {
        tv.setText(formatPrice(price));
    }
}
