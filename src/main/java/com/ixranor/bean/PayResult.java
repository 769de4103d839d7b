package com.ixranor.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The string Alipay's PayTask.pay returns, "resultStatus={9000};memo={...};result={...}", read for its
 * status: "9000" paid, "8000" being confirmed, anything else (or no status) not paid.
 */
public class PayResult {
    private static final Pattern STATUS = Pattern.compile("(?:^|;)\\s*resultStatus=\\{([^}]*)\\}");

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = STATUS.matcher(rawResult);
        if (m.find()) {
            resultStatus = m.group(1).trim();
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
