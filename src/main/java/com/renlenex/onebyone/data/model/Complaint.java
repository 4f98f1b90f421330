package com.renlenex.onebyone.data.model;

/**
 * 投诉反馈（"feedback"）
 */
public class Complaint {
}
