package framework.app.core.json;

import app.error.ChainedException;

/**
 * 关卡 JSON 读写出错
 */
public class ParseException extends ChainedException {

    public ParseException(String msg) {
        super(msg);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
