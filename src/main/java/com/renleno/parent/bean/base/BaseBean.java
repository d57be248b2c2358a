package com.renleno.parent.bean.base;

/**
 * The server's answer envelope: {"result":{"code":"0","msg":"..."},"data":{...}}; code 0 is
 * success. The code arrives as a string.
 */
public class BaseBean<T> {
    private Result result;
    private T data;

    public Result getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return result != null && "0".equals(result.getCode());
    }

    public static class Result {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
