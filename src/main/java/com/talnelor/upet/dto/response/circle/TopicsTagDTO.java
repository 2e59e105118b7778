/*
 * Response type for topic tags that declares no fields or methods.
 */
package com.talnelor.upet.dto.response.circle;

public class TopicsTagDTO {
}
