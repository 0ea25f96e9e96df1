package com.cymezo.fld.domain;

import java.io.Serializable;

/**
 * An order held by ItemOrder.
 */
public class Order implements Serializable {
}
