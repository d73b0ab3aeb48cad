package model;

import java.util.HashMap;

/**
 * 服务器数据项（JSON 对象）
 */
public class GiftItem<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
