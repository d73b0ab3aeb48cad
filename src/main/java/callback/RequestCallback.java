package callback;

/**
 * 请求回调：onSuccess 收到响应（由回调读取 resultCode，1000 为成功），onFailure 无可用响应
 */
public interface RequestCallback {
	void onSuccess();

	void onFailure();
}
