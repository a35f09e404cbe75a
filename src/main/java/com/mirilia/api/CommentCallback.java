package com.mirilia.api;

import com.mirilia.model.result.ApiResponse;

/**
 * 回调抽象
 */
public interface CommentCallback {
    // 获取数据成功，information存放数据（code=100）
    public abstract void onSuccess(int requestId, ApiResponse<?> information);
    // 获取数据失败，information为空（code=404）
    public abstract void onNotFound(int requestId);
    // 获取数据过程中出现异常，information为空（code=401）
    public abstract void onError(int requestId);
}
