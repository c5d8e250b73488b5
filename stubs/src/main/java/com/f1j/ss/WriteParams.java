package com.f1j.ss;
public class WriteParams {
}
