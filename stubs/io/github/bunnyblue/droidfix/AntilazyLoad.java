// STUB: droidfix's class-preverify marker (not served); only its class literal is used.
package io.github.bunnyblue.droidfix;

public class AntilazyLoad {
}
