package com.zalveza.minimovies.interfaces;

/**
 * Interface for the Date Picker Listeners
 */
public interface DatePickerInterface {
	
	/**
	 * Receives the chosen date as text, not as a date object.
	 */
	public void onDatePickListener(String date);

}
