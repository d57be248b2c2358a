/*
 * Holds the common response envelope, which Gson fills through the SerializedName keys. It has a
 * result block with a status code and message, plus a payload of any type. The getters tolerate a
 * missing result block instead of throwing.
 */
package xyz.renrabex.http.json.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Json格式
 * 
 *         {@code
 * 
 *         "result": { "code": 0, "msg": "token超时" }, "data": null
 *         }
 * 
 *         code结果：0成功，1错误，-1超时等
 * 
 */
public class BaseResult<DATA> implements Serializable {

    public static final int STATUS_CODE_SUCCESS = 0, STATUS_CODE_FAILED = 1, STATUS_CODE_TOKEN_TIMEOUT = -1;
    private static final long serialVersionUID = 2135256134654403618L;

    @SerializedName("result")
    private Result result;
    @SerializedName("data")
    private DATA data;

    public Result getResult() {
        return result;
    }

    public DATA getData() {
        return data;
    }

    public String getMsg() {
        return result == null ? null : result.getMsg();
    }

    /**
     * A missing result block reads as STATUS_CODE_FAILED (1), not as success.
     */
    public int getCode() {
        return result == null ? STATUS_CODE_FAILED : result.getCode();
    }

    /**
     * Both conditions are needed, so a missing result block is never taken for code 0.
     */
    public boolean isSuccess() {
        return result != null && result.getCode() == STATUS_CODE_SUCCESS;
    }

    /**
     * Private, so callers reach code and msg only through BaseResult's getters.
     */
    private static class Result {
        @SerializedName("code")
        private int code;
        @SerializedName("msg")
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

}
