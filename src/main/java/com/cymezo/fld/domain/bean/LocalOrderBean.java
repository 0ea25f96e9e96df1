/*
 * Holds a list of order records. Each record is an inner OrderList with identifiers, spec name and
 * id, creation time, original and layout image URLs, prices as strings, state and print counts,
 * plus a boolean selection flag. The outer class only stores and exposes the list, and the two
 * toString methods produce a compact text form. Because OrderList is an inner class, every record
 * belongs to an enclosing LocalOrderBean instance.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

import java.util.List;

public class LocalOrderBean extends BaseBean {

    /**
     * The field name differs from the accessor names: bean-property tools see order_list, while
     * tools that read fields directly see order_list_final_ordered. The setter stores the given
     * list reference as is, and the list may be null.
     */
    private List<OrderList> order_list_final_ordered;

    public List<OrderList> getOrder_list() {
        return order_list_final_ordered;
    }

    public void setOrder_list(List<OrderList> order_list) {
        this.order_list_final_ordered = order_list;
    }

    /**
     * A non-static inner class, so code outside this bean creates one with bean.new OrderList().
     * It is a different type from the OrderList in LocalOrderComposingBean, even though most
     * fields match.
     */
    public class OrderList {



        /**
         * The accessors are isChecked and setChecked, so bean tools name this property checked
         * rather than isChecked.
         */
        private boolean isChecked;

        private String order_id;
        private String spec_name;// 规格吗中文
        private String create_time;// 定制时间
        private String url;// 原片
        private String serial_number;
        /**
         * composing_price and fee are strings, so adding or comparing amounts requires parsing
         * them first.
         */
        private String composing_price; // 排版费用
        private String fee; // 原片费用
        /**
         * spec_id is an int here but a String in Spec.
         */
        private int spec_id;// 规格吗id
        /**
         * url_print is read and written through getComposingUrl and setComposingUrl, not through
         * accessors named after the field.
         */
        private String url_print; // 图片排版url
        private String order_id_print;
        /**
         * order_state, back_number and is_print are primitive ints, so they read 0 when never set,
         * and this class gives no meaning to particular values.
         */
        private int order_state;
        private int back_number;//购买版数
        private int is_print;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public int getOrder_state() {
            return order_state;
        }

        public void setOrder_state(int order_state) {
            this.order_state = order_state;
        }

        public String getComposing_price() {
            return composing_price;
        }

        public void setComposing_price(String composing_price) {
            this.composing_price = composing_price;
        }

        public String getComposingUrl() {
            return url_print;
        }

        public void setComposingUrl(String composingUrl) {
            this.url_print = composingUrl;
        }

        public String getOrder_id_print() {
            return order_id_print;
        }

        public void setOrder_id_print(String order_id_print) {
            this.order_id_print = order_id_print;
        }

        public int getBack_number() {
            return back_number;
        }

        public void setBack_number(int back_number) {
            this.back_number = back_number;
        }

        public int getIs_print() {
            return is_print;
        }

        public void setIs_print(int is_print) {
            this.is_print = is_print;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public int getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(int spec_id) {
            this.spec_id = spec_id;
        }

        /**
         * Prints only part of the record, leaving out fee, composing_price, url_print,
         * order_id_print, order_state and back_number. spec_id is printed inside quotes even
         * though it is an int.
         */
        @Override
        public String toString() {
            return "OrderList{" +
                    "order_id='" + order_id + '\'' +
                    ", spec_name='" + spec_name + '\'' +
                    ", create_time=" + create_time +
                    ", url='" + url + '\'' +
                    ", serial_number='" + serial_number + '\'' +
                    ", spec_id='" + spec_id + '\'' +
                    ", isChecked=" + isChecked +
                    ", is_print=" + is_print +
                    '}';
        }
    }

    /**
     * The label order_list_already does not match the field name, and the list is printed through
     * each OrderList's own toString.
     */
    @Override
    public String toString() {
        return "LocalOrderBean{" +
                "order_list_already=" + order_list_final_ordered +
                '}';
    }
}
