package com.tj.zhijian.ui.trade.minute_hour.support;

import android.graphics.Paint;
import android.graphics.Rect;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;

public class ChartUtils {

    /**
     * Returns {upper, lower}, symmetric around basePrice. The half-width is the larger distance of
     * avg or price from basePrice, widened by 7.5%. For example, basePrice 100, avg 98 and price 104
     * give 4 × 1.075 = 4.3, so the result is {104.3, 95.7}.
     */
    public synchronized static double[] calcPriceBounds(double avg, double price, double basePrice) {
        double delta;
        double points;

        if (Math.abs(avg - basePrice) > Math.abs(basePrice - price)) {
            points = Math.abs(avg - basePrice);
        } else {
            points = Math.abs(basePrice - price);
        }
        delta = points * 1.075;
        return new double[]{basePrice + delta, basePrice - delta};
    }

    /**
     * 度量text的width
     *
     * @return width
     */
    public static float measureTextWidth(Paint paint, String str) {
        return paint.measureText(str);
    }

    /**
     * double保留2位小数，改为以百分比形式展现
     */
    public static String formatPercent(double d) {
        // The input is a ratio, and "0.00" always prints two decimals: 0.01234 becomes "1.23%" and
        // 0 becomes "0.00%".
        DecimalFormat format = new DecimalFormat("0.00");
        format.setMaximumFractionDigits(2);
        return format.format(d * 100) + "%";
    }

    /**
     * 返回string在jpaint的setTextSize(float)设置下的宽度
     *
     * @param textSize 文本尺寸；
     * @param string 要被度量的文本
     *
     * @return 宽度
     */
    public static int getTextWidth(float textSize, String string) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); /*抗锯齿*/
        paint.setTextSize(textSize);
        Rect tempRect = new Rect();
        paint.getTextBounds(string, 0, string.length(), tempRect);
        return tempRect.width();
    }

    /**
     * 返回string在jpaint的setTextSize(float)设置下的高度
     *
     * @param textSize 文本尺寸；
     *
     * @return 高度
     */
    public static int getTextHeight(float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);/*抗锯齿*/
        paint.setTextSize(textSize);
        Rect tempRect = new Rect();
        // Measured on the fixed sample "8.88", so the height depends only on textSize, not on the
        // text actually drawn.
        paint.getTextBounds("8.88", 0, "8.88".length(), tempRect);
        return tempRect.height();
    }

    /**
     * 获取字体高度
     */
    public static float getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this sums both parts. The result is rounded up and then widened
        // back to float: 12.3 becomes 13.0.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * @return 数组最大值,最小值
     */
    public synchronized static float[] getExtremes(float[] datas) {
        float max = 0;
        float min = 0;
        if (datas == null || datas.length == 0) {
            return new float[2];
        }
        float[] numbers = datas.clone();
        Arrays.sort(numbers);
        min = numbers[0];
        max = numbers[numbers.length - 1];
        return new float[]{max, min};
    }

    /**
     * 四舍五入
     *
     * @param v 要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double roundDouble(double v, int scale){
        if(scale<0){
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        // Double.toString gives BigDecimal the short decimal form, so 2.675 rounds to 2.68 instead
        // of following its binary expansion. Dividing by one at the given scale rounds half up; a
        // negative scale is rejected above.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
