/*
 * Wraps the payload in a nested Result beside the inherited response code. Result holds an order
 * id and serial number as strings, a float fee and a list of file names. The field names keep
 * their underscored form, and each getter and setter reads or writes its field directly. The list
 * handed to setFile_name_list is therefore the same one getFile_name_list returns.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to a background change or crop: the order and the names of the made pictures.
 */
public class BjBean extends BaseBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Serializable, like the outer bean, so a whole response can be passed between components
     * intact.
     */
    public static class Result implements Serializable {
        private String order_id;
        private String serial_number;
        private float fee;
        private List<String> file_name_list;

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

        public float getFee() {
            return fee;
        }

        public void setFee(float fee) {
            this.fee = fee;
        }

        public List<String> getFile_name_list() {
            return file_name_list;
        }

        public void setFile_name_list(List<String> file_name_list) {
            this.file_name_list = file_name_list;
        }
    }
}
