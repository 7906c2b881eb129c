/*
 * Relays every possible result point reported through foundPossibleResultPoint to the scan view
 * passed to the constructor; the class keeps no other state.
 */
package cn.com.ixvodor.extapi.scancode;

import cn.com.sellelin.zxing.ResultPoint;
import cn.com.sellelin.zxing.ResultPointCallback;

/**
 * 扫描结果的callback
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  // 接收可能结果点的扫描view
  private final ErcodeScanView viewfinderView;

  public ViewfinderResultPointCallback(ErcodeScanView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
