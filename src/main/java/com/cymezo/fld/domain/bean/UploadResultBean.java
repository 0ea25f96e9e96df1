/*
 * Holds the outcome of an upload as a single inner Result. That Result carries a check value,
 * order and print order ids, a serial number, a float fee, lists of original and layout image
 * URLs, a list of integer sizes, a nested CheckResult and a print flag. The outer class only
 * stores and exposes that Result. Both classes are serializable with fixed version ids.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.CheckResult;
import com.cymezo.fld.domain.bean.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class UploadResultBean extends BaseBean implements Serializable {

    /**
     * This is a fixed id, and changing it breaks reading instances that were serialized earlier.
     */
    private static final long serialVersionUID = 3L;

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so each Result keeps an implicit reference to its enclosing
     * UploadResultBean, and serializing a Result on its own also writes that outer bean.
     */
    public class Result implements Serializable {

        /**
         * Result has a separate fixed id, so changing it affects only stored Result data.
         */
        private static final long serialVersionUID = 4L;

        private int check;
        private String order_id;
        private String serial_number;
        /**
         * fee is a float here, while the local order beans hold fees as strings, so values passed
         * between them need conversion. A float cannot hold every decimal amount exactly.
         */
        private float fee;
        /**
         * url_print and url are lists, so one result can carry several images, while each
         * OrderList holds a single string per URL.
         */
        private List<String> url_print; // 排版

        public List<Integer> getSize() {
            return size;
        }

        public void setSize(List<Integer> size) {
            this.size = size;
        }

        private String order_id_print;
        /**
         * The setter stores the given list as is, and this class fixes neither its length nor its
         * order.
         */
        private List<Integer> size;
        /**
         * Serializing a Result succeeds only if this CheckResult is null or serializable.
         */
        private CheckResult check_result;
        private int is_print;
        private List<String> url; // 原片

        public List<String> getUrl_print() {
            return url_print;
        }

        public void setUrl_print(List<String> url_print) {
            this.url_print = url_print;
        }


        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }

        public int getCheck() {
            return check;
        }

        public float getFee() {
            return fee;
        }

        public void setFee(float fee) {
            this.fee = fee;
        }

        public String getOrder_id_print() {
            return order_id_print;
        }

        public void setOrder_id_print(String order_id_print) {
            this.order_id_print = order_id_print;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public CheckResult getCheck_result() {
            return check_result;
        }

        public void setCheck_result(CheckResult check_result) {
            this.check_result = check_result;
        }

        public int getIs_print() {
            return is_print;
        }

        public void setIs_print(int is_print) {
            this.is_print = is_print;
        }

        /**
         * Leaves out fee and size, and prints each URL list through its own toString inside
         * quotes.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "check=" + check +
                    ", order_id='" + order_id + '\'' +
                    ", serial_number='" + serial_number + '\'' +
                    ", order_id_print='" + order_id_print + '\'' +
                    ", check_result=" + check_result +
                    ", is_print=" + is_print +
                    ", url='" + url + '\'' +
                    ", url_print='" + url_print + '\'' +
                    '}';
        }
    }
}
