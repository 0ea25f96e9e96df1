package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.base.BaseBean;

import java.util.List;

/**
 * The specs that match a search.
 */
public class SpecBean extends BaseBean {

    private List<Spec> specs;

    public List<Spec> getSpecs() {
        return specs;
    }
}
