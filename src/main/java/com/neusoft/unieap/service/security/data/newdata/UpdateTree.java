/*
 * Holds the root node of an UpdateNode tree; null until set.
 */
package com.neusoft.unieap.service.security.data.newdata;

class UpdateTree {

	UpdateNode root = null;
}
