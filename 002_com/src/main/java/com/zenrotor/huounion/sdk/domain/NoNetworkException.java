package com.zenrotor.huounion.sdk.domain;

import java.io.IOException;

public class NoNetworkException  extends IOException{
}
