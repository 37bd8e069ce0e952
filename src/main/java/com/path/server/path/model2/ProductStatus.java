/*
 * Product availability states, persisted by ordinal, so constant order matters.
 */
package com.path.server.path.model2;

public enum ProductStatus {
	discontinued,
	earlyAccess,
	all,

	forSale;

}
