package com.braneria.camera.bean.response;

/** The face server's clothes-changing answer: the dressed photo as Base64. */
public class ClothingResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
