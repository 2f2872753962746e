#!/usr/bin/env bash
# The build steps that Maven can't do by itself, run by pom.xml at generate-resources:
# unpack the classes of the AARs onto the class paths, package the manifest, resources and assets
# with Debian's aapt (the package that Robolectric loads), and make the backend stand-in's https key.
set -euo pipefail
target=$1
password=$2

unpack() { # $1: a folder of AARs, $2: the class folder that gets their classes
	mkdir -p "$2"
	for aar in "$1"/*.aar; do
		[ -e "$aar" ] || continue
		tmp=$(mktemp -d)
		(cd "$tmp" && jar xf "$aar" classes.jar)
		if [ -f "$tmp/classes.jar" ]; then
			(cd "$2" && jar xf "$tmp/classes.jar")
		fi
		rm -rf "$tmp"
	done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

# R.java is committed: aapt's own R goes to target/aapt, which is no source root.
mkdir -p "$target/aapt"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F "$target/app.apk" \
	-J "$target/aapt" --output-text-symbols "$target/aapt"
# Each resource must have the number that the committed R.java gives it (res/values/public.xml).
committed=$(awk '/static final class/ {type = $5}
	/static final int [A-Za-z_0-9]+ =/ {sub(";", "", $7); printf "%s %s 0x%08x\n", type, $5, $7}' src/main/java/com/ixlelor/aliyao/R.java | sort)
wrong=$(comm -23 <(awk '$1 == "int" {print $2, $3, $4}' "$target/aapt/R.txt" | sort) <(echo "$committed"))
if [ -n "$wrong" ]; then
	echo "Resources whose numbers differ from R.java's: $wrong" >&2
	exit 1
fi

if [ ! -f "$target/backend.p12" ]; then
	keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
		-keystore "$target/backend.p12" -storepass "$password" -keypass "$password" \
		-dname CN=app.shop.example \
		-ext SAN=dns:app.shop.example,dns:app.example,dns:app.medapp.example,dns:app.medshop.example,dns:app.backend.example,dns:api.redpacket.example
fi
