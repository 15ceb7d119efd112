package com.elnoren.mobile.subject.audioplayer;

/**
 * The media info answer: {"result":1,"msg":"..","data":{"mp3":"..","mediaPathIOS":".."}}; result 1
 * is success, else msg says why.
 */
class AudioContentResult {
    private int result;
    private String msg;
    private SubjectAudioContent data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public SubjectAudioContent getData() {
        return data;
    }
}
