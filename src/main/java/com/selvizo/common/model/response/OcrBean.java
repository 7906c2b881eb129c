/*
 * Names BaseResponse parameterized with String as its own class, adding no members.
 */
package com.selvizo.common.model.response;

import com.selvizo.common.http.response.BaseResponse;

public class OcrBean extends BaseResponse<String> {

}
