package com.zalveza.minymovies.interfaces;

/**
 * DatePickerInterface is onDateListener interface for get selected date.
 */
public interface DatePickerInterface {

    /**
     * Called with the chosen date as one string, mdy.
     */
    void onDatePickListener(String mdy);
}
