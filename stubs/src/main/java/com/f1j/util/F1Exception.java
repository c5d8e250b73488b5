package com.f1j.util;
public class F1Exception extends Exception {
}
