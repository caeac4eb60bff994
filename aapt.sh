# Run by the build in target/: the AARs' classes into classes/, R for the app and each library, and
# the resource apk app.ap_ that Robolectric loads.
mkdir -p classes r
for a in aar/*.aar; do
    d=${a%.aar}
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes -x 'META-INF/*'; done
    if [ -d $d/res ]; then
        S="$S -S $d/res"
        sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' $d/res/values/values.xml
    fi
    P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ --extra-packages ${P#:} &&
    javac -nowarn -d classes $(find r -name '*.java')
