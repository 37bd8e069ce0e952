/*
 * Keyed cache entry holding any serializable object plus created and updated Long timestamps. The
 * object exists in two forms, the raw bytes in __obj and the decoded obj. getObj decodes the bytes
 * on first read and then drops them, setObj replaces the object and drops any stale bytes, and
 * onBeforeSave rebuilds the bytes from the object. onBeforeSave must therefore run before get__obj
 * is read for storage.
 */
package com.path.server.path.model2;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

/**
 * An object that can be stored in the database as a byte array.
 */
public abstract class ObjectCacheBase implements NeedFullUpdateOverride, SupportsUpdateNotNull<ObjectCache> {

	protected String key;

	/** backing field */
	protected byte[] __obj;

	protected Long createdAtNs;

	protected Long updatedAtNs;

	public ObjectCacheBase() {
	}

	public ObjectCacheBase(String key) {
		this.key = key;
	}

	public ObjectCacheBase(String key, byte[] obj, Long createdAtNs, Long updatedAtNs) {
		this.key = key;
		this.__obj = obj;
		this.createdAtNs = createdAtNs;
		this.updatedAtNs = updatedAtNs;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public byte[] get__obj() {
		return __obj;
	}

	public void set__obj(byte[] obj) {
		this.__obj = obj;
	}

	public Long getCreatedAtNs() {
		return createdAtNs;
	}

	public void setCreatedAtNs(Long createdAtNs) {
		this.createdAtNs = createdAtNs;
	}

	public Long getUpdatedAtNs() {
		return updatedAtNs;
	}

	public void setUpdatedAtNs(Long updatedAtNs) {
		this.updatedAtNs = updatedAtNs;
	}

	@Override
	public void updateNotNull(ObjectCache other) {
		if (this == other) {
			return;
		}
		if (other.key != null) {
			this.key = other.key;
		}
		// Calling other.getObj() decodes other's bytes as a side effect, and the same object
		// reference then ends up shared by both entries.
		if (other.getObj() != null) {
			this.setObj(other.getObj());
		}
		if (other.createdAtNs != null) {
			this.createdAtNs = other.createdAtNs;
		}
		if (other.updatedAtNs != null) {
			this.updatedAtNs = other.updatedAtNs;
		}
	}

	@SerializedField
	private Object obj;

	/** Lazily deserializes the stored bytes on first access. */
	public Object getObj() {
		if (obj == null && __obj != null) {
			obj = DbUtils.deserializeObject(__obj, Object.class);
			__obj = null;
		}
		return obj;
	}

	/** Serializable object; callers cast it to its actual type. */
	public void setObj(Object obj) {
		this.obj = obj;
		this.__obj = null;
	}
	
	public void onBeforeSave() {
		// When obj was never read or set it stays null, and any loaded bytes in __obj are kept as
		// they are.
		if (obj != null) {
			__obj = DbUtils.serializeObject(obj);
		}
	}


}
