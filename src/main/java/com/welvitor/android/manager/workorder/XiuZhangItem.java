/*
 * Row data for `XiuZhangAdapter`: a "label：value" string and an optional click listener, whose
 * presence decides whether the adapter shows the call icon.
 */
package com.welvitor.android.manager.workorder;

import android.view.View;

public class XiuZhangItem {
	//item字符串
 private String item;
   //点击listView中item里的某个图片时候触发的监听器
 private View.OnClickListener l;
 public String getItem() {
  return item;
 }

 public void setItem(String item) {
  this.item = item;
 }
 
 public XiuZhangItem(String item){
  this.item = item;
 }
 
 public XiuZhangItem(String item,View.OnClickListener l){
  this.item = item;
  this.l = l;
 }

public View.OnClickListener getL() {
	return l;
}

public void setL(View.OnClickListener l) {
	this.l = l;
}
 
}
