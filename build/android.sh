#!/usr/bin/env bash
# Prepares the Android parts that Maven can't: called by pom.xml (generate-sources) with the
# jetifier classpath. Unpacks each AAR of target/aars (jetifying pre-AndroidX ones), puts their
# classes in target/classes, builds the asset databases from src/main/db/*.sql, and packages the
# resources with Debian's aapt into R.java and target/resources.ap_ for Robolectric.
set -euo pipefail
jetifier_cp="$1"
target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/r" "$target/assets"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/assets/databases"
ln -sfn classes "$target/kotlin-classes"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [[ $pkg != androidx.* ]] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -aE 'android/support/|android/arch/' >/dev/null; then
    java -cp "$jetifier_cp" build/Jetify.java "$aar" "$target/aar/$name-jetified.aar"
    rm -rf "$dir" && unzip -q -o "$target/aar/$name-jetified.aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for sql in src/main/db/*.sql; do
  [ -f "$sql" ] && sqlite3 "$target/assets/databases/$(basename "$sql" .sql)" < "$sql"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A "$target/assets" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_merged_assets=$PWD/$target/assets
android_custom_package=com.starboardland.cta
PROPS
