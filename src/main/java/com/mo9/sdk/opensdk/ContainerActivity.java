package com.mo9.sdk.opensdk;

/** mo9 login ("mo9_login") host: the same page host as Mo9PayActivity. */
public class ContainerActivity extends Mo9PayActivity {
}
