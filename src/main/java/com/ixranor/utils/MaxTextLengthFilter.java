/*
 * Input filter that caps a field's length and rejects insertions that are a single space, contain
 * punctuation from the listed ASCII and full-width set, consist wholly of CJK ideographs, or
 * contain Latin letters when forbidLetters is set.
 */
package com.ixranor.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaxTextLengthFilter implements InputFilter {
    private int mMaxLength;
    Context context;
    boolean forbidLetters;//是否禁止输入字母

    public MaxTextLengthFilter(int max) {
        mMaxLength = max;
    }

    public MaxTextLengthFilter(int max, boolean isForbidLetters) {
        mMaxLength = max;
        this.forbidLetters = isForbidLetters;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced span is removed, e.g. max 10, 8 chars present, replacing 2
        // of them gives 10 - (8 - 2) = 4.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        //过滤特殊字符
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(source.toString());
        //大小写英文字母
        Matcher matcher = Pattern.compile("[a-zA-Z]").matcher(source.toString());
        //中文汉字
        StringBuffer stringBuffer = new StringBuffer("[\u4e00-\u9fa5]");
        // Adds one ideograph class per character up to end, so matches() holds only when the whole
        // source is exactly end ideographs, e.g. end 3 rejects a three-ideograph insertion.
        for (int i = 1; i < end; i++) {
            stringBuffer.append("[\u4e00-\u9fa5]");
        }
        Matcher matcher2 = Pattern.compile(String.valueOf(stringBuffer)).matcher(source.toString());

        int input = end - start;
        // Checks run in order, so a full field drops everything before any character test runs; ""
        // discards the insertion and null keeps it as typed.
        if (keep <= 0) {
            return "";
        } else if (" ".equals(source.toString())) {
            return "";
        } else if (m.find()) {
            return "";
        } else if (matcher2.matches()) {
            return "";
        } else if (matcher.find() && forbidLetters) {
            return "";
        } else if (keep >= input) {
            return null; // keep original
        } else {
            // Keeps only the first keep characters, e.g. keep 4 with a 6-character paste inserts
            // 4.
            return source.subSequence(start, start + keep); // truncate
        }
    }

}
