package com.talnelor.upet.dto.event;

/**
 * Posted by WXPayEntryActivity when WeChat reports a finished payment.
 */
public class WeixinPayEvent {
}
