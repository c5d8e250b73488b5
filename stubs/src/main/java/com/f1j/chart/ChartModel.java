package com.f1j.chart;
public class ChartModel {
}
