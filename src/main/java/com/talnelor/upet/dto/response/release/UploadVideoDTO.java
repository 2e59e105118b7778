package com.talnelor.upet.dto.response.release;

/**
 * Declares no fields, so instances carry no data from the response.
 */
public class UploadVideoDTO {
}
