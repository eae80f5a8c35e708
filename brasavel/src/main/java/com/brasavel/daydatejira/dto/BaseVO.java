package com.brasavel.daydatejira.dto;

import java.io.Serializable;

/**
 * Base of the value objects kept in the cache.
 */
public class BaseVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
