package com.selvizo.common.model.response;

/**
 * Notice or count shown on the main page (qryCntInfo, queryNoticeForTop). No caller reads a
 * field of it.
 */
public class MainShowInfo {
}
