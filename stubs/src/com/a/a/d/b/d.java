// Stand-in for the old version's obfuscated HTTP library: the request method (the obfuscated original isn't available; it is replaced by java.net).
package com.a.a.d.b;

public enum d {
    GET, POST
}
