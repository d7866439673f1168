package com.zenlaren.domain;

/**
 * 按维修工 uid 保存的最近位置
 */
public class WorkerAddress extends WorkerLocation {
}
