package com.zalveza.minimovies.utils.configuration;

/**
 * Only the type of PlayVideoActivity's unused mTaskFragment field.
 */
public class TaskFragment {
}
