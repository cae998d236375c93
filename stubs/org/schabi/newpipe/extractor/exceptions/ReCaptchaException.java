// Stand-in for the NewPipe extractor's ReCaptchaException: the site asked for a captcha (HTTP 429).
package org.schabi.newpipe.extractor.exceptions;

public class ReCaptchaException extends Exception {
    public ReCaptchaException(String message, String url) {
        super(message);
    }
}
