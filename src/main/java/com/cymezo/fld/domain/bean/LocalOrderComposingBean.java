/*
 * Has the same shape as LocalOrderBean: a list of inner OrderList order records with prices, URLs,
 * state and print counts. Each record here has one extra field, print_number. The outer class only
 * stores and exposes the list, and each record is tied to an enclosing LocalOrderComposingBean
 * because OrderList is an inner class. Its OrderList is a separate type from
 * LocalOrderBean.OrderList, so records cannot move between the two without copying them field by
 * field.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

import java.util.List;

public class LocalOrderComposingBean extends BaseBean {

    /**
     * Bean-property tools see this list as order_list, while field-based tools see
     * order_list_final_ordered. The setter keeps the caller's list reference, which may be null.
     */
    private List<OrderList> order_list_final_ordered;

    public List<OrderList> getOrder_list() {
        return order_list_final_ordered;
    }

    public void setOrder_list(List<OrderList> order_list) {
        this.order_list_final_ordered = order_list;
    }

    /**
     * A non-static inner class, so code outside this bean creates a record with bean.new
     * OrderList().
     */
    public class OrderList {



        /**
         * With accessors isChecked and setChecked, bean tools name this property checked.
         */
        private boolean isChecked;

        private String order_id;
        private String spec_name;// 规格吗中文
        private String create_time;// 定制时间
        private String url;// 原片
        private String serial_number;
        /**
         * The prices are strings, so any arithmetic on them needs parsing first.
         */
        private String composing_price; // 排版费用
        private String fee; // 原片费用
        private int spec_id;// 规格吗id
        /**
         * url_print is exposed only through getComposingUrl and setComposingUrl.
         */
        private String url_print; // 图片排版url
        private String order_id_print;
        /**
         * These primitive ints read 0 when never set, and no particular values are defined here.
         */
        private int order_state;
        private int back_number;//购买版数
        private int is_print;
        /**
         * print_number is a String, unlike the int back_number. Its accessors getPrintNumber and
         * setPrintNumber use camel case, so bean tools call the property printNumber.
         */
        private String print_number;

        public String getPrintNumber() {
            return print_number;
        }

        public void setPrintNumber(String print_number) {
            this.print_number = print_number;
        }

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
         * Leaves out print_number as well as the price, layout URL, state and count fields.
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
     * Prints the label LocalOrderBean, the same label the other class uses, so log lines from the
     * two beans cannot be told apart by label.
     */
    @Override
    public String toString() {
        return "LocalOrderBean{" +
                "order_list_already=" + order_list_final_ordered +
                '}';
    }
}
