/*
 * Holds a product key, product secret, custom_id and a success flag as plain fields with getters
 * and setters. success starts as false, so an instance whose flag is never set reads as
 * unsuccessful. toString prints product_secret in full alongside the other fields.
 */
package com.evmero.mdmlibrary.bean;

public class MqttLoginInfoBean {

    private String product_key;
    private String custom_id;
    private boolean success;
    private String product_secret;

    @Override
    public String toString() {
        return "MqttLoginInfoBean{" +
                "product_key='" + product_key + '\'' +
                ", custom_id='" + custom_id + '\'' +
                ", success=" + success +
                ", product_secret='" + product_secret + '\'' +
                '}';
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getProduct_key() {
        return product_key;
    }

    public void setProduct_key(String product_key) {
        this.product_key = product_key;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * setSuccess is the only way to change the flag; isSuccess follows the boolean getter naming.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getProduct_secret() {
        return product_secret;
    }

    public void setProduct_secret(String product_secret) {
        this.product_secret = product_secret;
    }
}
