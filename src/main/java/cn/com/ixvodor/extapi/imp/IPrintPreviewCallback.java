package cn.com.ixvodor.extapi.imp;

import java.util.Map;

/**
 * 预览标签事件监听
 */
public interface IPrintPreviewCallback {

    /**
     * 确定打印标签
     *
     * @param map 打印机参数
     */
    public void OnPrintAction(Map<String, Integer> map);

    /**
     * 取消打印标签
     */
    public void OnCancelAction();
}
