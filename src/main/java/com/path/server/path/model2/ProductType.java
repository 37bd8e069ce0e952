/*
 * Product kinds, stored by ordinal in ProductBase, so order fixes their meaning.
 */
package com.path.server.path.model2;

public enum ProductType {
	stickerPack,

	lens,

	subscription;
}
