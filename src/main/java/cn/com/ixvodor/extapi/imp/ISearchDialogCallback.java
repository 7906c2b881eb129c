/*
 * Callback with one no-argument method, onSuccess, for reporting success.
 */
package cn.com.ixvodor.extapi.imp;

public interface ISearchDialogCallback {

    void onSuccess();

}
